import org.newdawn.slick.GameContainer;
import org.newdawn.slick.state.StateBasedGame;

/**
 * A part of an Entity; owner is set when the entity adds it.
 */
public abstract class Component {
	String id;
	Entity owner;
	
	public abstract void update(GameContainer gc, StateBasedGame sb, int delta);
}
