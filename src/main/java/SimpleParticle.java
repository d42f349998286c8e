/*
 * Mutable state of one pooled particle; init resets it to an inactive, motionless smoke particle
 * so its slot can be reused.
 */
import org.newdawn.slick.geom.Vector2f;

class SimpleParticle  {
	boolean active;
	Vector2f pos = new Vector2f();
	Vector2f vel = new Vector2f();
	int image;
	ParticleType type;
	int framesRemaining;
	int framesOriginal;
	/**
	 * Fraction of lifetime remaining, framesRemaining over framesOriginal.
	 */
	float life;
	
	public SimpleParticle() {
		
	}
	void init() {
		active = false;
		pos.set(0, 0);
		vel.set(0, 0);
		image = 0;
		type = ParticleType.smoke;
		framesRemaining = 0;
		framesOriginal = 0;
		life = 0;
	}
}
