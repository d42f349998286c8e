/*
 * Draws the player each frame using the 16-pixel sprite (1,0) from the "sprites" sheet. It is
 * rotated to the owner's rotation and centred on the owner's screen position. update does nothing.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class RenderPlayer extends RenderComponent {
	
	Image image;

	public RenderPlayer(String id) {
		super(id);
       }

	public void render(GameContainer gc, StateBasedGame sb, Graphics gr) {
		ResourceManager rm = ((LD22)sb).getResourceManager();
		
		image = rm.getSpriteSheet("sprites").getSprite(1, 0);
		Vector2f screenPos = ((LD22)sb).ToScreenPos(owner.getPosition());
		image.setCenterOfRotation(16, 16);
		image.rotate(owner.getRotation());		
		// At scale 2 the 16-pixel tile covers 32 pixels, so subtracting 16 on each axis centres it
		// on screenPos, matching the rotation centre set above.
		image.draw(screenPos.x-16, screenPos.y-16, 2f);
    }

	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		// Do nothing
    }
}
