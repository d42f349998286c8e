import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class CmpLog extends Component{
	Vector2f vel = null;
	Boolean alive = false;
	int lifeCounter = 0;
	String logText;
	int readCooldown = 100;
	public CmpLog(String id) {
		this.id = id;
		vel = new Vector2f(0, 0);
		alive = true;
	}
	
	public void setVelocity(float x, float y) {
		vel.x = x;
		vel.y = y;
		
	}

	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		float playerx = ((GState_MainGame)owner.gameState).player.getPosition().x;
		float playery = ((GState_MainGame)owner.gameState).player.getPosition().y;
		float logx = owner.getPosition().x;
		float logy = owner.getPosition().y;
		
		float pad = 16; // pad player checks so that player doesn't have to be exactly inside log to pick up
		// readCooldown counts updates, not milliseconds, and starts at 100, so a new log cannot
		// be read for its first 100 updates.
		if (readCooldown > 0)
			readCooldown--;
		// The box spans logx-16 to logx+32, a 48-unit square, and is only checked once the
		// cooldown reaches 0.
		if (readCooldown == 0 )
		if (	playerx > logx-pad &&  playerx < logx+16+pad
				&&
				playery > logy-pad &&  playery < logy+16+pad
			) 
		{
			Input input = gc.getInput();
			if (input.isKeyDown(Input.KEY_SPACE)) {
				((GState_MainGame)owner.gameState).textMessage = logText;
				((GState_MainGame)owner.gameState).gameSubState = MainGameSubStates.displaylog;
				((GState_MainGame)owner.gameState).keyDelay = 300;
				// The cooldown restarts so one held Space press does not reopen the log on the
				// next update.
				readCooldown = 100;
				
			}
			((GState_MainGame)owner.gameState).addHint("Press Space to read Log");
		}
	}
	
}
