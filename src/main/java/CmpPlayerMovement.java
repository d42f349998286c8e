/*
 * Handles the ship's controls and physics. It turns on A/D or the arrow keys, thrusts forward or
 * brakes backward along the facing, and integrates velocity with drag. It fires bullets on E or Z
 * at a fixed interval. Finally it pushes the ship out of walls by sampling points on a circle, so
 * collision corrects the position just moved to.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class CmpPlayerMovement extends Component {
	float direction;
	float speed;
	Vector2f vel = null;
	float thrust;
	float rotationSpeed;
	int ticksSinceLastBullet = 0;
	int ticksSinceLastCollisionSound = 0;
	int ticksSinceLastThrustSound = 0;
	/**
	 * This is the minimum number of milliseconds between shots, compared with
	 * ticksSinceLastBullet, which also counts milliseconds.
	 */
	int ticksBetweenShots = 300;
	
	public CmpPlayerMovement(String id) {
		this.id = id;
		vel = new Vector2f(0, 0);
		thrust = 500;
		rotationSpeed = 200;
	}
	
	public float getSpeed() {
		return speed;
	}
	
	public float getDirection() {
		return direction;
	}

	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		float d = (float)delta/1000.0f;
		float rotation = owner.getRotation();
		float scale = owner.getScale();
		
		Input input = gc.getInput();
		Vector2f pos = owner.getPosition();
		
		if (input.isKeyDown(Input.KEY_A) || input.isKeyDown(Input.KEY_LEFT)) {
			rotation-= rotationSpeed * d;
		}
		
		if (input.isKeyDown(Input.KEY_D) || input.isKeyDown(Input.KEY_RIGHT)) {
			rotation+= rotationSpeed * d;
		}
		
		if (input.isKeyDown(Input.KEY_S) || input.isKeyDown(Input.KEY_DOWN)) {
			// Rotation 0 faces up the screen: sin gives x and negative cos gives y, so 90 degrees
			// points along +x.
			float dirx = (float)Math.sin(Math.toRadians(rotation));
			float diry = -(float)Math.cos(Math.toRadians(rotation));
			// Reverse thrust is three quarters of forward thrust.
			vel.x -= d*dirx*thrust*0.75f;
			vel.y -= d*diry*thrust*0.75f;
		}
		
		if (input.isKeyDown(Input.KEY_W) || input.isKeyDown(Input.KEY_UP)) {
			float dirx = (float)Math.sin(Math.toRadians(rotation));
			float diry = -(float)Math.cos(Math.toRadians(rotation));
			// These put the exhaust particles 8 units behind the ship and send them backwards at
			// 55.
			float jetx = -dirx*8.0f;
			float jety = -diry*8.0f;
			vel.x += d*dirx*thrust;
			vel.y += d*diry*thrust;
			float thrustx = -dirx*55;
			float thrusty = -diry*55;
			((LD22)sb).GetParticleManager().SpawnParticles(pos.x+jetx, pos.y+jety, 0, 0, ParticleType.smoke, 0.05f);
			((LD22)sb).GetParticleManager().SpawnParticles(pos.x+jetx, pos.y+jety, thrustx, thrusty, ParticleType.thrust, 0.3f);
			

			if (ticksSinceLastThrustSound > 150) {
				((LD22)sb).rm.playSound("thrust");
				ticksSinceLastThrustSound = 0;
			}
		} 
		pos.x += vel.x * d;
		pos.y += vel.y * d;
		owner.setPosition(pos);
		// Drag removes 1.8 times the velocity per second, about 2.9% per 16 ms update, so speed
		// decays without input.
		vel.x -= vel.x * 1.8f * d;
		vel.y -= vel.y * 1.8f * d;
		
		owner.setRotation(rotation);
		owner.setScale(scale);
		
		ticksSinceLastBullet += delta;
		ticksSinceLastCollisionSound += delta;
		ticksSinceLastThrustSound += delta;

		
		 if (input.isKeyDown(Input.KEY_E) || input.isKeyDown(Input.KEY_Z)) {
			if (ticksSinceLastBullet > ticksBetweenShots) {
				float dirx = (float)Math.sin(Math.toRadians(rotation));
				float diry = -(float)Math.cos(Math.toRadians(rotation));
				
				// create fwd bullets
				Entity bullet = new Entity("bullet", owner.gameState);
				CmpBulletPlayer nc = new CmpBulletPlayer("Player bullet");
				// Bullets carry the ship's velocity plus 200 along the facing; their "bullet" id
				// is what monster damage takers match.
				nc.setVelocity(dirx*200+vel.x,diry*200+vel.y);
				
				bullet.AddComponent(nc);
				bullet.AddComponent(new RenderBulletPlayer("Render player bullet"));
				bullet.setPosition(new Vector2f(pos.x,pos.y));
				((GState_MainGame)owner.gameState).gameEntities.add(bullet);
				ticksSinceLastBullet = 0;
				((LD22)sb).rm.playSound("shoot");
			}
		}  
		
		
		collision(sb, delta);
		
		
	}
	
	void collision(StateBasedGame sb, int delta) {
		int numPoints = 10;
		float radius = 7;
		Vector2f pos = owner.getPosition();
		for (int i=0; i< numPoints; i++) {
			// Ten points sit 36 degrees apart on a radius-7 circle. Each point touching a wall
			// nudges the ship 0.5 away and adds 15.5 of outward velocity, so deeper contact pushes
			// harder.
			float rot = 360.0f/numPoints*i;
			float dirx = (float)Math.sin(Math.toRadians(rot));
			float diry = -(float)Math.cos(Math.toRadians(rot));
			int collisionResult = ((GState_MainGame)owner.gameState).GetMapCollision(pos.x + dirx*radius, pos.y + diry*radius);
			
			if (collisionResult > 0) {
				pos.x -= dirx*0.5;
				pos.y -= diry*0.5;
				vel.x -= dirx*15.5f;
				vel.y -= diry*15.5f;
				
				if (ticksSinceLastCollisionSound > 300) {
					((LD22)sb).rm.playSound("ship_hit_wall");
					ticksSinceLastCollisionSound = 0;
				}
				
				// Map values above 10 also hurt, costing 5 hp for each touching point on each
				// update.
				if (collisionResult > 10) {
					Component dt = ((GState_MainGame)owner.gameState).player.getComponent("Player damage taker");
					((CmpPlayerDamageTaker)dt).hp -= 5;
					((LD22)sb).rm.playSound("scorpion");
				}
				
			}
		}
	}
	
}
