/*
 * Drives a monster entity. Each update it moves the monster by its velocity and finds the unit
 * direction and distance to the player. When the player is in range and enough time has passed
 * since the last shot, it spawns a bullet aimed at the player. monsterType picks the range, the
 * fire interval and whether the aim is scattered.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class CmpMonsterController extends Component {
	Vector2f vel = null;
	Boolean alive = false;
	int lifeCounter = 0;
	MonsterTypes monsterType = MonsterTypes.Monster1;
	int ticksSinceLastShot = 0;

	public CmpMonsterController(String id) {
		this.id = id;
		vel = new Vector2f(0, 0);
		alive = true;
	}
	
	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		Vector2f pos = owner.getPosition();
		
		float d = (float)delta/1000.0f;
		pos.x += vel.x * d;
		pos.y += vel.y * d;
		owner.setPosition(pos);
		

		float distanceToPlayer = 0;
		float playerx = ((GState_MainGame)owner.gameState).player.getPosition().x;
		float playery = ((GState_MainGame)owner.gameState).player.getPosition().y;
		
		//get distance to player
		playerx -= pos.x;
		playery -= pos.y;
		distanceToPlayer = (float) Math.sqrt(playerx*playerx+playery*playery);

		// Clamping avoids dividing by zero when the monster sits on the player; the direction then
		// just has a length below one.
		if (distanceToPlayer < 0.5f)
			distanceToPlayer = 0.5f;
		
		//normalise playerx;
		playerx /= distanceToPlayer;
		playery /= distanceToPlayer;
		
		
		// Despite its name this adds milliseconds, so 3000 means three seconds.
		ticksSinceLastShot +=delta;

		// Each scatter term lies in [-0.15, 0.15) and is added to the unit direction, but only for
		// Monster1 and Monster3.
		float rx = (float) (Math.random()-0.5) * 0.3f;
		float ry = (float) (Math.random()-0.5) * 0.3f;
		
		if (monsterType == MonsterTypes.Monster1) {
			if (distanceToPlayer < 100 && ticksSinceLastShot > 3000 ) {
				ticksSinceLastShot = 0;
				fireWeapon(pos.x,pos.y,playerx+rx, playery+ry , gc, sb, delta);
			}
		} else if (monsterType == MonsterTypes.Monster2) {
			if (distanceToPlayer < 300 && ticksSinceLastShot > 1500 ) {
				ticksSinceLastShot = 0;
				fireWeapon(pos.x,pos.y,playerx, playery, gc, sb, delta);
			}			
		} else if (monsterType == MonsterTypes.Monster3) {
			if (distanceToPlayer < 300 && ticksSinceLastShot > 500 ) {
				ticksSinceLastShot = 0;
				fireWeapon(pos.x,pos.y,playerx+rx, playery+ry , gc, sb, delta);
			}
		}
		
	}
	
	
	public void fireWeapon(float x, float y, float dx, float dy, GameContainer gc, StateBasedGame sb, int delta) {
		// With a unit direction the bullet travels about 50 units per second; scatter slightly
		// changes both its heading and its speed.
		float bulletSpeed = 50.0f;
		// create outbound bullet
		Entity bullet = new Entity("monsterbullet", owner.gameState);
		// The "monsterbullet" entity id is what the player's damage taker matches. The reused
		// bullet movement also removes the bullet on wall hits.
		CmpBulletPlayer nc = new CmpBulletPlayer("Player bullet");
		nc.setVelocity(dx*bulletSpeed,dy*bulletSpeed);
		bullet.AddComponent(nc);
		bullet.AddComponent(new RenderBulletPlayer("Render player bullet"));
		bullet.setPosition(new Vector2f(x,y));
		((GState_MainGame)owner.gameState).gameEntities.add(bullet);
		
		((LD22)sb).rm.playSound("shoot");
	}	

	
}
