/*
 * Gives a monster 100 hit points and scans every entity with id "bullet" against a 32 by 32 box
 * centred on the monster. Each bullet inside the box is removed and costs the monster 35 hp.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.state.StateBasedGame;

public class CmpMonsterDamageTaker extends Component
	{
		float hp = 100;
		float w = 32;
		float h = 32;
		float bx = 0;
		float by = 0;
		public CmpMonsterDamageTaker(String id)
		{
			this.id = id;
			
		}
	
	
		public void update(GameContainer gc, StateBasedGame sb, int delta)
		{
	
			
			
			for (int i=0;i<((GState_MainGame)owner.gameState).gameEntities.size(); i++)
			{
				Entity current = ((GState_MainGame)owner.gameState).gameEntities.get(i);
				if ( current !=null && current.id.contentEquals("bullet") )
				{
					// The box spans 16 units either side, so a monster at (100,100) is hit by
					// bullets strictly between 84 and 116.
					float mx = owner.getPosition().x-16;
					float my = owner.getPosition().y-16;
					bx = current.getPosition().x;
					by = current.getPosition().y;
					
					if (bx>mx && bx<mx+w && by>my && by<my+h)
					{
						current.setRequestRemoval(true);
						hp -= 35;
						((LD22)sb).rm.playSound("monster_damage");
						
						//smash particles
						for (int j=0; j<10; j++)
							((LD22)sb).GetParticleManager().SpawnParticles(bx, by, 0, 0, ParticleType.monsterHit, 0.99f);
					}
				}
			}
			
			// Hp must fall strictly below zero, so the third hit kills (100, 65, 30, then -5).
			if (hp<0)
			{
				owner.setRequestRemoval(true);
				((LD22)sb).rm.playSound("monster_die2");				
				//smash particles
				for (int j=0; j<50; j++)
					((LD22)sb).GetParticleManager().SpawnParticles(owner.getPosition().x, owner.getPosition().y, 0, 0, ParticleType.monsterDie, 0.99f);
			}
		}		
}
