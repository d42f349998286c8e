/*
 * Renders a spinning sawblade: a rotated 32-pixel monster tile centred on the owner, with an
 * unrotated sprite from the "sprites" sheet drawn on top. update advances the owner's rotation by
 * elapsed time, and render reads that rotation back.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class RenderSawblade extends RenderComponent {
	
	public RenderSawblade(String id) {
		super(id);
	}

	public void render(GameContainer gc, StateBasedGame sb, Graphics gr) {
		ResourceManager rm = ((LD22)sb).getResourceManager();
		
		Image image = rm.getSpriteSheet("monsters").getSprite(3, 0);
		Vector2f screenPos = ((LD22)sb).ToScreenPos(owner.getPosition());
		image.setCenterOfRotation(32, 32);
		image.rotate(owner.getRotation());		
		// The monsters sheet uses 32-pixel tiles, so at scale 2 the image is 64 pixels wide and
		// the 32 offset centres it.
		image.draw(screenPos.x-32, screenPos.y-32, 2f);
		
		Image sprite = rm.getSpriteSheet("sprites").getSprite(5, 0);
		// This sprite has no offset, so its top-left corner sits at the owner's screen position.
		sprite.draw(screenPos.x, screenPos.y, 2f);		
    }

	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		float angle = owner.getRotation();
		// delta is in milliseconds; turning it into seconds makes the spin 200 degrees per second,
		// e.g. 16 ms adds 3.2 degrees.
		float d = (float)delta/1000;
		angle += (200f * d);
		owner.setRotation(angle);	
    }

}
