/*
 * Draws a monster from the "monsters" sheet, column 0, in the row chosen by monsterType. It is
 * scaled by 2 and offset 32 screen pixels up and left.
 */
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class RenderMonster extends RenderComponent {

	Image image;
	/**
	 * This is separate from the controller's monsterType, so both fields must match for the sprite
	 * and the behaviour to agree.
	 */
	MonsterTypes monsterType = MonsterTypes.Monster1;
	
	public RenderMonster(String id) {
		super(id);
	}
	
	public void render(GameContainer gc, StateBasedGame sb, Graphics gr) {
		ResourceManager rm = ((LD22)sb).getResourceManager();
		if (monsterType == MonsterTypes.Monster1) {
			image = rm.getSpriteSheet("monsters").getSprite(0, 0);
		} 
		if (monsterType == MonsterTypes.Monster2) {
			image = rm.getSpriteSheet("monsters").getSprite(0, 1);
		} 
		if (monsterType == MonsterTypes.Monster3) {
			image = rm.getSpriteSheet("monsters").getSprite(0, 2);
		} 
		Vector2f screenPos = ((LD22)sb).ToScreenPos(owner.getPosition());
		image.draw(screenPos.x-32,screenPos.y-32,2.0f);
	}

	/**
	 * Has no per-update work; behaviour lives in the monster's other components.
	 */
	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		
	}

}
