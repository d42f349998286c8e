import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.tiled.TiledMap;

/**
 * The level built from LD22.map: its entities, and the sub-state that the components switch.
 */
public class GState_MainGame extends BasicGameState {
	Entity player;
	ArrayList<Entity> gameEntities = new ArrayList<Entity>();
	MainGameSubStates gameSubState = MainGameSubStates.none;
	String textMessage = "";
	int keyDelay = 0;	// milliseconds before Space is read again
	float playerHp = 100;
	ArrayList<String> hints = new ArrayList<String>();
	TiledMap map;
	
	public int getID() {
		return 1;
	}

	public void init(GameContainer gc, StateBasedGame sb) throws SlickException {
		((LD22)sb).getResourceManager();
	}
	
	public void enter(GameContainer gc, StateBasedGame sb) {
		gameSubState = MainGameSubStates.entering;
	}
	
	/**
	 * Hints are drawn in the frame that adds them.
	 */
	public void addHint(String hint) {
		hints.add(hint);
	}
	
	/**
	 * The gid of the collision tile under a world point: 0 free, above 0 wall, above 10 a hazard.
	 * A point outside the map counts as wall.
	 */
	public int GetMapCollision(float x, float y) {
		int tx = (int)Math.floor(x / map.getTileWidth());
		int ty = (int)Math.floor(y / map.getTileHeight());
		if (tx < 0 || ty < 0 || tx >= map.getWidth() || ty >= map.getHeight())
			return 1;
		return map.getTileId(tx, ty, map.getLayerIndex("collision"));
	}
	
	/**
	 * One entity per object of the map's object group, by its type, at the object's centre.
	 */
	void buildLevel(StateBasedGame sb) {
		map = ((LD22)sb).map;
		gameEntities.clear();
		playerHp = 100;
		for (int i=0; i<map.getObjectCount(0); i++) {
			String type = map.getObjectType(0, i);
			float w = map.getObjectWidth(0, i);
			float h = map.getObjectHeight(0, i);
			Entity entity = new Entity(type, this);
			entity.setPosition(new Vector2f(map.getObjectX(0, i) + w/2, map.getObjectY(0, i) + h/2));
			if (type.equals("player")) {
				entity.AddComponent(new CmpPlayerMovement("Player movement"));
				entity.AddComponent(new CmpPlayerDamageTaker("Player damage taker"));
				entity.AddComponent(new RenderPlayer("Render player"));
				player = entity;
			} else if (type.equals("monster")) {
				MonsterTypes monsterType = MonsterTypes.valueOf(map.getObjectProperty(0, i, "type", "Monster1"));
				CmpMonsterController controller = new CmpMonsterController("Monster controller");
				controller.monsterType = monsterType;
				RenderMonster render = new RenderMonster("Render monster");
				render.monsterType = monsterType;
				entity.AddComponent(controller);
				entity.AddComponent(new CmpMonsterDamageTaker("Monster damage taker"));
				entity.AddComponent(render);
			} else if (type.equals("log")) {
				CmpLog log = new CmpLog("Log");
				log.logText = map.getObjectProperty(0, i, "text", "");
				entity.AddComponent(log);
				entity.AddComponent(new RenderLog("Render log"));
			} else if (type.equals("sawblade")) {
				float damage = Float.parseFloat(map.getObjectProperty(0, i, "damage", "1"));
				entity.AddComponent(new CmpPlayerDamageArea(w, h, damage, true));
				entity.AddComponent(new RenderSawblade("Render sawblade"));
			} else if (type.equals("centerpoint")) {
				entity.AddComponent(new RenderCenterPoint("Render center point"));
			}
			gameEntities.add(entity);
		}
	}

	public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException {
		LD22 game = (LD22)sb;
		hints.clear();
		if (keyDelay > 0)
			keyDelay -= delta;
		if (gameSubState == MainGameSubStates.entering) {
			buildLevel(sb);
			gameSubState = MainGameSubStates.gamerunning;
		} else if (gameSubState == MainGameSubStates.gamerunning) {
			// by index: bullets are added during the loop
			for (int i=0; i<gameEntities.size(); i++) {
				gameEntities.get(i).update(gc, sb, delta);
			}
			for (int i=gameEntities.size()-1; i>=0; i--) {
				if (gameEntities.get(i).requestRemoval)
					gameEntities.remove(i);
			}
		} else if (gameSubState == MainGameSubStates.displaylog || gameSubState == MainGameSubStates.playerdead) {
			// the world stops until Space closes the log or rebuilds the level
			if (keyDelay <= 0 && gc.getInput().isKeyDown(Input.KEY_SPACE))
				gameSubState = gameSubState == MainGameSubStates.displaylog ? MainGameSubStates.gamerunning : MainGameSubStates.entering;
		}
		if (gameSubState != MainGameSubStates.displaylog)
			game.GetParticleManager().processParticles(delta);
		// at 2x scale the ship stays in the middle of the screen
		game.scrollPos.set(player.getPosition().x - gc.getWidth()/4, player.getPosition().y - gc.getHeight()/4);
	}

	public void render(GameContainer gc, StateBasedGame sb, Graphics gr) throws SlickException {
		LD22 game = (LD22)sb;
		// the map at the same 2x scale and scroll as ToScreenPos
		gr.translate(-game.scrollPos.x*2, -game.scrollPos.y*2);
		gr.scale(2, 2);
		game.map.render(0, 0);
		gr.resetTransform();
		for (int i=0; i<gameEntities.size(); i++) {
			gameEntities.get(i).render(gc, sb, gr);
		}
		game.GetParticleManager().renderParticles(sb);
		game.getResourceManager().getImage("vig").draw(0, 0, gc.getWidth(), gc.getHeight());
		gr.drawString("HP: " + (int)playerHp, 10, 10);
		for (int i=0; i<hints.size(); i++) {
			gr.drawString(hints.get(i), 10, 30 + i*20);
		}
		if (gameSubState == MainGameSubStates.displaylog) {
			Image panel = game.getResourceManager().getImage("textPanel");
			float x = (gc.getWidth() - panel.getWidth()) / 2;
			float y = (gc.getHeight() - panel.getHeight()) / 2;
			panel.draw(x, y);
			gr.drawString(textMessage, x + 20, y + 20);
		}
		if (gameSubState == MainGameSubStates.playerdead)
			gr.drawString("Your ship is destroyed. Press Space to restart.", 200, 290);
	}
}
