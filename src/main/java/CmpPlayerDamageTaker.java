/*
 * Tracks the player's hit points. Each update it publishes hp to the game state and regenerates
 * slowly. It loses 20 hp for each "monsterbullet" entity inside a 22.4 square around the player,
 * and switches to the playerdead substate once hp is below zero.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.state.StateBasedGame;

public class CmpPlayerDamageTaker extends Component
	{
		float hp = 100;
		float w = 22.4f;
		float h = 22.4f;
		float bx = 0;
		float by = 0;
		public CmpPlayerDamageTaker(String id)
		{
			this.id = id;
			
		}
	
	
		public void update(GameContainer gc, StateBasedGame sb, int delta)
		{
			((GState_MainGame)owner.gameState).playerHp = hp;
			// Regenerates two points per second. The check comes before the add, so hp can end
			// slightly above 100.
			if (hp < 100) {
				hp += 2.0f*((float)delta/1000.0f);
			}
			
			for (int i=0;i<((GState_MainGame)owner.gameState).gameEntities.size(); i++)
			{
				Entity current = ((GState_MainGame)owner.gameState).gameEntities.get(i);
				if ( current !=null && current.id.contentEquals("monsterbullet") )
				{
					// The box starts 8 units before the position but is 22.4 wide, so it reaches
					// 14.4 past it.
					float mx = owner.getPosition().x-8;
					float my = owner.getPosition().y-8;
					bx = current.getPosition().x;
					by = current.getPosition().y;
					
					if (bx>mx && bx<mx+w && by>my && by<my+h)
					{
						current.setRequestRemoval(true);
						hp -= 20;
						((LD22)sb).rm.playSound("monster_damage");
						
						//smash particles
						for (int j=0; j<10; j++)
							((LD22)sb).GetParticleManager().SpawnParticles(bx, by, 0, 0, ParticleType.monsterHit, 0.99f);
					}
				}
			}
			
			// This branch runs again on every update for as long as hp stays below zero.
			if (hp<0)
			{
				((GState_MainGame)owner.gameState).gameSubState = MainGameSubStates.playerdead;
				
				//smash particles
				for (int j=0; j<10; j++)
					((LD22)sb).GetParticleManager().SpawnParticles(bx, by, 0, 0, ParticleType.monsterHit, 0.99f);
				for (int j=0; j<70; j++)
					((LD22)sb).GetParticleManager().SpawnParticles(owner.getPosition().x, owner.getPosition().y, 0, 0, ParticleType.monsterDie, 0.99f);

				((LD22)sb).rm.playSound("monster_die2");				
				for (int j=0; j<20; j++)
					((LD22)sb).GetParticleManager().SpawnParticles(bx, by, 0, 0, ParticleType.smoke, 0.99f);
				
			}
		}		
}
