/*
 * Entry point and shared hub of the game. main opens an 800 by 600 window, and the state list
 * starts on the front-end state. Components reach the resource manager, particle manager, map and
 * scroll position by casting the StateBasedGame they receive to this class.
 */
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.tiled.TiledMap;

public class LD22 extends StateBasedGame{
	static AppGameContainer app;
	ResourceManager rm;
	
	TiledMap map;
	SimpleParticleManager particleManager;
    public Vector2f scrollPos = null;
	
	public LD22() throws SlickException {
		super("Fernands War - @ExampleDev "); //the parameter is the game's title
		rm = null;
		
	}
	
	/**
	 * World units are drawn at double size relative to the scroll position, so world (110,50) with
	 * scroll (100,40) lands at (20,20).
	 */
	public Vector2f ToScreenPos(Vector2f pos) {
		Vector2f newPos = new Vector2f();
		newPos.x = (pos.x * 2 )- (scrollPos.x * 2);
		newPos.y = (pos.y * 2) - (scrollPos.y*2);
		return newPos;
	}

	public void resourceInit(GameContainer gc) throws SlickException {
		rm = new ResourceManager();
		rm.Init();
		rm.LoadResources();
		particleManager = new SimpleParticleManager(rm);
		map = new TiledMap("data\\testmap.tmx",true);
		
        scrollPos = new Vector2f();
	}
	
	/**
	 * Builds resources lazily on first use; resourceInit never reads its container, so passing
	 * null works.
	 */
	public ResourceManager getResourceManager() {
		if (rm==null) {
			try {
				resourceInit(null);
			} catch (SlickException e) {
				e.printStackTrace();
			}
		}
		return rm;
	}

	public SimpleParticleManager GetParticleManager() {
       return particleManager;
       
    }
	
	public void keyPressed(int key, char c) {
		  if (key == Input.KEY_ESCAPE) {
		   System.exit(0);
		  }
		 // Space switches the window to fullscreen, and any failure is ignored.
		 if (key == Input.KEY_SPACE) {
			 try {
				app.setDisplayMode(800, 600, true);
			} catch (SlickException e) {
			}
		 }
	}
	
	public static void main(String[] args) throws SlickException {
		app = new AppGameContainer(new LD22());
		app.setDisplayMode(800, 600, false);
		app.setShowFPS(false);
		app.start();
	}

	@Override
	public void initStatesList(GameContainer container) throws SlickException {
		addState(new GState_FrontEnd()); // add the game states
		addState(new GState_MainGame());
		enterState(0);
	}
	
	
	
}
