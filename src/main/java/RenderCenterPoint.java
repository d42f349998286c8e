/*
 * Draws its entity as sprite (4,0) of the "sprites" sheet at double scale, looked up on each
 * render and offset 16 screen pixels up and left.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class RenderCenterPoint extends RenderComponent {

	Image image;
	public RenderCenterPoint(String id) {
		super(id);
	}
	
	public void render(GameContainer gc, StateBasedGame sb, Graphics gr) {
		ResourceManager rm = ((LD22)sb).getResourceManager();
		image = rm.getSpriteSheet("sprites").getSprite(4, 0);
		
		Vector2f screenPos = ((LD22)sb).ToScreenPos(owner.getPosition());
		image.draw(screenPos.x-16,screenPos.y-16,2.0f);
	}

	/**
	 * Has no per-update work; only drawing happens here.
	 */
	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		
	}

}
