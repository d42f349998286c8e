/*
 * Entity holds a position, rotation and scale, plus an ordered list of components that act on it.
 * AddComponent sets the component's owner before storing it. update and render walk that list in
 * the order the components were added, and render draws only the RenderComponent instances. The
 * requestRemoval flag is only set here and is read by the main game's update.
 */
import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.GameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * A thing in the world: a position, rotation and scale, and the components that act on it.
 */
public class Entity {
	String id;
	GameState gameState;
	Vector2f position = new Vector2f(0, 0);
	float rotation = 0;
	float scale = 1;
	boolean requestRemoval = false;
	ArrayList<Component> components = new ArrayList<Component>();
	
	public Entity(String id, GameState gameState) {
		this.id = id;
		this.gameState = gameState;
	}
	
	public Vector2f getPosition() {
		// This returns the stored vector itself, so changing the result moves the entity.
		// setPosition also keeps the caller's vector.
		return position;
	}
	
	public void setPosition(Vector2f position) {
		this.position = position;
	}
	
	public float getRotation() {
		return rotation;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	
	public float getScale() {
		return scale;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	/**
	 * The main game removes the entity after its update.
	 */
	public void setRequestRemoval(boolean requestRemoval) {
		this.requestRemoval = requestRemoval;
	}
	
	public void AddComponent(Component component) {
		// The owner is set before the add, so the component can reach its entity from its first
		// update.
		component.owner = this;
		components.add(component);
	}
	
	/**
	 * Returns null when no component has that id.
	 */
	public Component getComponent(String id) {
		for (int i=0; i<components.size(); i++) {
			// equals is called on the argument, so a null id throws here. When several components
			// share an id, the first one added is returned.
			if (id.equals(components.get(i).id)) {
				return components.get(i);
			}
		}
		return null;
	}
	
	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		for (int i=0; i<components.size(); i++) {
			components.get(i).update(gc, sb, delta);
		}
	}
	
	public void render(GameContainer gc, StateBasedGame sb, Graphics gr) {
		for (int i=0; i<components.size(); i++) {
			if (components.get(i) instanceof RenderComponent) {
				((RenderComponent)components.get(i)).render(gc, sb, gr);
			}
		}
	}
}
