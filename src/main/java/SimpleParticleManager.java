/*
 * Keeps a fixed pool of 500 reusable particles, each claimed and released by its active flag.
 * SpawnParticles takes the first free slot and sets its position, velocity and lifetime by type.
 * processParticles counts lifetimes down, frees expired slots, refreshes each life fraction and
 * moves particles. renderParticles draws active ones, with alpha, scale and colour derived from
 * that fraction. Both spawning and rendering need the game to be an LD22.
 */
import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class SimpleParticleManager {

	/**
	 * Sets the pool size at construction and bounds every loop over the array.
	 */
	int maxParticles = 500;
	SimpleParticle[] particles;
	
	ResourceManager resourceManager;
	
	public SimpleParticleManager(ResourceManager rm) {
		resourceManager = rm;
		particles = new SimpleParticle[maxParticles];
		for(int i=0; i<maxParticles; i++) {
			particles[i] = new SimpleParticle();
			particles[i].init();
		}
	}
	
	/**
	 * Linear scan returning the lowest inactive index, or -1 when all are in use.
	 */
	int getFreeParticle() {
		// Look for a free slot
		for(int i=0; i<maxParticles; i++) {
			if (!particles[i].active) {
				return i;
			}
		}
		return -1;	// All slots are taken
	}
	
	public void SpawnParticles(float x, float y, float vx, float vy, ParticleType type, float chance) {
		
		float rnd = (float) Math.random();
		// Math.random is in [0,1), so chance 0.3 spawns about 30% of the time and chance 1 or more
		// always spawns.
		if (chance < rnd) {
			return;		// chance is the probability that a particle is actually added
		}
		
		// Add all the basic properties, specific properties will be added below
		int pn = getFreeParticle();
		// A full pool drops the spawn silently.
		if (pn == -1) return;
		SimpleParticle p = particles[pn];
		// fire has no case here, so it never becomes active and the slot stays free.
		p.type = type;
		
		switch(type) {
		case smoke:
			p.image = 10;
			p.pos.set(x, y);
			p.vel.set(0, -0.1f);
			p.active = true;
			// Smoke lives 1500 to 1999 updates and drifts up at 0.1 units per second.
			p.framesOriginal = (int) (1500 + ((float)Math.random())*500);
			break;
		case thrust:
			p.image = 10;
			p.pos.set(x, y);
			p.vel.set(vx,vy);
			// Jitters the start position by up to ±2.5 and the velocity by up to ±2.5 per axis.
			p.pos.x += (float)(Math.random()-0.5)*5;
			p.pos.y += (float)(Math.random()-0.5)*5;
			p.vel.x += (float)(Math.random()-0.5)*5;
			p.vel.y += (float)(Math.random()-0.5)*5;
			p.active = true;
			// The int cast binds before the division, so 500..699 integer-divided by 12 gives 41
			// to 58 updates.
			p.framesOriginal = (int) (500 + ((float)Math.random())*200)/12;
			break;
		case monsterHit:
			p.image = 10;
			p.pos.set(x, y);
			p.vel.set(vx,vy);
			p.pos.x += (float)(Math.random()-0.5)*5;
			p.pos.y += (float)(Math.random()-0.5)*5;
			p.vel.x += (float)(Math.random()-0.5)*25;
			p.vel.y += (float)(Math.random()-0.5)*25;
			p.active = true;
			// 600..1199 divided by 4 gives 150 to 299 updates.
			p.framesOriginal = (int) (600 + ((float)Math.random())*600)/4;
			break;
		case monsterDie:
			p.image = 10;
			p.pos.set(x, y);
			p.vel.set(vx,vy);
			p.pos.x += (float)(Math.random()-0.5)*15;
			p.pos.y += (float)(Math.random()-0.5)*15;
			p.vel.x += (float)(Math.random()-0.5)*25;
			p.vel.y += (float)(Math.random()-0.5)*25;
			p.active = true;
			// 600..1199 doubled gives 1200 to 2398 updates.
			p.framesOriginal = (int) (600 + ((float)Math.random())*600)*2;
			break;
		default:
			break;
		}
		
		p.framesRemaining = p.framesOriginal;
			
	}
	
	public void processParticles(int delta) {
		for(int i=0; i<maxParticles; i++) {
			if (particles[i].active) {
				SimpleParticle p = particles[i];
				// Lifetime is counted in calls, not milliseconds, so it ends sooner at higher
				// frame rates.
				p.framesRemaining--;
				if (p.framesRemaining < 1) {
					p.active = false;
				} else {			
					// E.g. 25 of 50 remaining gives 0.5; the value falls toward 0 as the particle
					// ages.
					p.life = (float)p.framesRemaining / (float)p.framesOriginal;
					switch(p.type) {
					case smoke:		
						// Velocities are per second, scaled by delta in milliseconds.
						p.pos.x += p.vel.x * delta/1000f;
						p.pos.y += p.vel.y * delta/1000f;
						break;
					case fire:		
						// fire adds its velocity once per call, independent of delta.
						p.pos.add(p.vel);
						break;
					case thrust:	
						p.pos.x += p.vel.x * delta/1000f;
						p.pos.y += p.vel.y * delta/1000f;
						break;
					case monsterHit:	
						p.pos.x += p.vel.x * delta/1000f;
						p.pos.y += p.vel.y * delta/1000f;
						break;
					case monsterDie:	
						p.pos.x += p.vel.x * delta/1000f;
						p.pos.y += p.vel.y * delta/1000f;
						// Pulls dying-monster particles down at 10 units per second squared.
						p.vel.y += 10f * delta/1000f;
						break;
					default:
						break;
					}
					
				}
			}
		}
	}
	
	public void renderParticles(StateBasedGame game) {
		
		// Get scrollPos from parent object
		Vector2f scrollOffset = ((LD22)game).scrollPos;
		
		Image spr = null;
		float scale = 0;
		Vector2f screenPos = null;
		Color color = new Color(200, 100, 0, 255);
		for(int i=0; i<maxParticles; i++) {
			if (particles[i].active) {
				SimpleParticle p = particles[i];
				screenPos = ((LD22)game).ToScreenPos(p.pos);
				
				switch(p.type) {
				case smoke:
					spr = resourceManager.getSpriteSheet("particles").getSprite(0, 2);
					spr.setAlpha(p.life * 0.5f);
					// As life falls from 1 to 0, smoke fades from alpha 0.5 to 0 and grows from
					// scale 2 to 4.
					scale = 2f + (1-p.life) * 2f;
					spr.setCenterOfRotation(32*scale, 32*scale);
					// Particle tiles are 16 pixels, so half the scaled width is 8*scale, centring
					// the sprite on screenPos.
					spr.draw(screenPos.x - (8*scale), screenPos.y - (8*scale), scale);
					break;
				case fire:
					spr = resourceManager.getSpriteSheet("particles").getSprite(0, 2);
					spr.setAlpha(p.life * 0.5f);
					scale = 2f + (1-p.life) * 2f;
					spr.setCenterOfRotation(32*scale, 32*scale);
					spr.draw(((p.pos.x - scrollOffset.x)*2) - (8*scale), ((p.pos.y - scrollOffset.y)*2) - (8*scale), scale);
					break;					
				case thrust:
					spr = resourceManager.getSpriteSheet("particles").getSprite(4, 0);
					scale = 2f + (1-p.life) * 1f;
					spr.setCenterOfRotation(32*scale, 32*scale);
					// 1-life rises from near 0 to near 1 as the particle ages, moving the blend
					// from the first colour toward the second.
					color = GUtils.ColorLerp(new Color(250, 250, 150, 255), new Color(250, 100, 10, 55), 1-p.life);
					spr.draw(screenPos.x - (8*scale), screenPos.y - (8*scale), scale, color);
					break;
				case monsterHit:
					spr = resourceManager.getSpriteSheet("particles").getSprite(2, 2);
					scale = 2f + (1-p.life) * 1f;
					spr.setCenterOfRotation(32*scale, 32*scale);
					color = GUtils.ColorLerp(new Color(0, 250, 250, 255), new Color(250, 0, 0, 155), 1-p.life);
					spr.draw(screenPos.x - (8*scale), screenPos.y - (8*scale), scale, color);
					break;				
				case monsterDie:
					spr = resourceManager.getSpriteSheet("particles").getSprite(4, 0);
					// Unlike the other types, dying-monster particles shrink, from scale 2 toward
					// 1.
					scale = 2f - (1-p.life) * 1f;
					spr.setCenterOfRotation(32*scale, 32*scale);
					color = GUtils.ColorLerp(new Color(250, 10, 10, 255), new Color(250, 255, 255, 55), 1-p.life);
					spr.draw(screenPos.x - (8*scale), screenPos.y - (8*scale), scale, color);
					break;
				default:
					break;
				}
			}
		}
	}

}
