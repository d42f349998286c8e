/*
 * Moves a bullet in a straight line every update. It asks for the bullet's removal after 2500
 * updates, or as soon as the map reports a collision at its position.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class CmpBulletPlayer extends Component {
	Vector2f vel = null;
	Boolean alive = false;
	int lifeCounter = 0;
	
	public CmpBulletPlayer(String id) {
		this.id = id;
		vel = new Vector2f(0, 0);
		alive = true;
	}
	
	public void setVelocity(float x, float y) {
		vel.x = x;
		vel.y = y;
		
	}

	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		Vector2f pos = owner.getPosition();
		
		// Delta is in milliseconds, so vel is in units per second: a vel.x of 200 over 16 ms adds
		// 3.2 to x.
		float d = (float)delta/1000.0f;
		pos.x += vel.x * d;
		pos.y += vel.y * d;
		owner.setPosition(pos);
		
		// limit bullet lifetime to a number of updates
		lifeCounter++;
		// This limit counts updates, not time.
		if (lifeCounter > 2500)
			owner.setRequestRemoval(true);
		
		// check if bullet hits the wall
		if (((GState_MainGame)owner.gameState).GetMapCollision(pos.x,pos.y) > 0) {
			owner.setRequestRemoval(true);
			((LD22)sb).GetParticleManager().SpawnParticles(pos.x, pos.y,0,0,ParticleType.smoke,0.99f);
			((LD22)sb).rm.playSound("bullet_hit_wall");
		}
			
	}
	
}
