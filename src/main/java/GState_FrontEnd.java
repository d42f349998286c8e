import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * The menu: any key starts the main game.
 */
public class GState_FrontEnd extends BasicGameState {
	
	public int getID() {
		return 0;
	}

	public void init(GameContainer gc, StateBasedGame sb) throws SlickException {
		((LD22)sb).getResourceManager();
	}

	public void render(GameContainer gc, StateBasedGame sb, Graphics gr) throws SlickException {
		((LD22)sb).getResourceManager().getImage("menu").draw(0, 0);
	}

	public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException {
		// LD22.keyPressed passes no key on, so the keys are read from the input
		Input input = gc.getInput();
		for (int key=1; key<256; key++) {
			if (input.isKeyPressed(key)) {
				sb.enterState(1);
				return;
			}
		}
	}
}
