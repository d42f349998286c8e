/*
 * Damages the player while they stand inside a padded rectangle placed at the owner entity. It
 * subtracts damageValue on every update of overlap.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.state.StateBasedGame;

public class CmpPlayerDamageArea extends Component{
	float width;
	float height;
	float damageValue;
	boolean centred = false;
	
	public CmpPlayerDamageArea(float width, float height, float damageValue, boolean centred) {
		this.width = width;
		this.height = height;
		this.damageValue = damageValue;
		this.centred = centred;
	}
	
	

	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		float playerx = ((GState_MainGame)owner.gameState).player.getPosition().x;
		float playery = ((GState_MainGame)owner.gameState).player.getPosition().y;
		float areax = owner.getPosition().x;
		float areay = owner.getPosition().y;
		
		// When centred, the position is the middle of the area, so a 20 by 20 area at (50,50)
		// spans 40 to 60 before padding.
		if (centred) {
			areax -= width/2;
			areay -= height/2;
		}
		
		float pad = 5; // pad player checks so that player doesn't have to be exactly inside area to be damaged
		if (	playerx > areax-pad &&  playerx < areax+width+pad
				&&
				playery > areay-pad &&  playery < areay+height+pad
			) 
		{
			((LD22)sb).rm.playSound("bullet_hit_wall");
			// The damage taker is found by its id string; the player must carry a
			// CmpPlayerDamageTaker under this id for the cast to work.
			Component dt = ((GState_MainGame)owner.gameState).player.getComponent("Player damage taker");
			((CmpPlayerDamageTaker)dt).hp -= damageValue;
		}
	}	
}
