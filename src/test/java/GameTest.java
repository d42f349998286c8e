/*
 * These tests build LD22 with its resource manager, particle manager, the test map and the scroll
 * position set by hand. Keyboard state comes from a mocked Input that reads the keys set, and a
 * mocked 800x600 GameContainer. Every test drives game.update in 16 ms frames. It then checks the
 * main game's entities, the damage taker's hp, the sub-state and the particles.
 */
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.tiled.TiledMap;

/**
 * The game as LD22 joins it, fed 16 ms frames and the keys in the set; no display.
 */
class GameTest {
	LD22 game;
	GState_MainGame main;
	GameContainer gc;
	/**
	 * Both isKeyDown and isKeyPressed answer from this set, so a held key also counts as newly
	 * pressed on every frame.
	 */
	Set<Integer> keys = new HashSet<Integer>();

	@BeforeEach
	void setUp() throws SlickException {
		game = new LD22();
		// what resourceInit sets, without the images and sounds that need a display
		game.rm = new ResourceManager();
		game.rm.Init();
		game.particleManager = new SimpleParticleManager(game.rm);
		game.map = new TiledMap("data\\testmap.tmx", false);
		game.scrollPos = new Vector2f();
		Input input = mock(Input.class);
		// The answer reads the set at call time, so a test can change keys between runs without
		// re-stubbing.
		when(input.isKeyDown(anyInt())).thenAnswer(a -> keys.contains(a.getArgument(0)));
		when(input.isKeyPressed(anyInt())).thenAnswer(a -> keys.contains(a.getArgument(0)));
		gc = mock(GameContainer.class);
		when(gc.getInput()).thenReturn(input);
		when(gc.getWidth()).thenReturn(800);
		when(gc.getHeight()).thenReturn(600);
		// The fields above are set before init so that init finds them. State 1 is the main game,
		// because its getID returns 1.
		game.init(gc);
		main = (GState_MainGame) game.getState(1);
	}

	/**
	 * run(n) advances n × 16 ms. For example, run(20) is 320 ms, which is past the gun's 300 ms
	 * wait.
	 */
	void run(int frames) throws SlickException {
		for (int i=0; i<frames; i++)
			game.update(gc, 16);
	}

	/** Enters the main game, which builds the level in its first update. */
	void startLevel() throws SlickException {
		game.enterState(1);
		// This first update finds the entering sub-state, so it calls buildLevel and switches to
		// gamerunning.
		run(1);
	}

	Vector2f playerPos() {
		return main.player.getPosition();
	}

	float hp() {
		// This is the damage taker's own hp, not main.playerHp, which is the figure render draws.
		return ((CmpPlayerDamageTaker) main.player.getComponent("Player damage taker")).hp;
	}

	long count(String id) {
		return main.gameEntities.stream().filter(e -> e.id.equals(id)).count();
	}

	Entity first(String id) {
		// get() throws when no entity has the id, which fails the test.
		return main.gameEntities.stream().filter(e -> e.id.equals(id)).findFirst().get();
	}

	Entity monster(MonsterTypes type) {
		return main.gameEntities.stream().filter(e -> e.id.equals("monster")
				&& ((CmpMonsterController) e.getComponent("Monster controller")).monsterType == type).findFirst().get();
	}

	/** The shots that one monster alone fires in frames at the ship dy below it. */
	List<Entity> shots(MonsterTypes type, float dy, int frames) throws SlickException {
		startLevel();
		Entity monster = monster(type);
		// Only the chosen monster is kept, and the ship is put dy straight below it, so every shot
		// collected comes from that one monster.
		main.gameEntities.removeIf(e -> e.id.equals("monster") && e != monster);
		main.player.setPosition(new Vector2f(monster.getPosition().x, monster.getPosition().y + dy));
		List<Entity> shots = new ArrayList<Entity>();
		for (int i=0; i<frames; i++) {
			run(1);
			// Shots are gathered every frame because they can be removed later. The contains check
			// stops a shot that lives several frames from being counted twice.
			for (Entity e : main.gameEntities)
				if (e.id.equals("monsterbullet") && !shots.contains(e))
					shots.add(e);
		}
		return shots;
	}

	/** Whether a shot leaves straight at the ship below its monster. */
	boolean aimed(Entity shot) {
		Vector2f vel = ((CmpBulletPlayer) shot.getComponent("Player bullet")).vel;
		// A shot counts as aimed when its velocity is (0, 50) within 0.001, which means it flies
		// straight down toward the ship placed below.
		return Math.abs(vel.x) < 0.001 && Math.abs(vel.y - 50) < 0.001;
	}

	boolean particles(ParticleType type) {
		// Inactive slots in the particle array are skipped.
		for (SimpleParticle p : game.particleManager.particles)
			if (p.active && p.type == type)
				return true;
		return false;
	}

	@Test
	void aKeyOnTheMenuStartsTheLevel() throws SlickException {
		run(2);
		assertEquals(0, game.getCurrentStateID());
		keys.add(Input.KEY_RETURN);
		run(2);
		assertEquals(1, game.getCurrentStateID());
		assertEquals(MainGameSubStates.gamerunning, main.gameSubState);
		// The ship starts at the centre of the player object. The scroll becomes (56 - 800/4, 56 -
		// 600/4) = (-144, -94).
		assertEquals(new Vector2f(56, 56), playerPos());
		// the scroll keeps the ship in the middle of the 800x600 screen
		assertEquals(new Vector2f(400, 300), game.ToScreenPos(playerPos()));
	}

	@Test
	void theShipTurnsBothWays() throws SlickException {
		startLevel();
		keys.add(Input.KEY_D);
		// 25 frames are 400 ms and give 80. The 50 frames back are 800 ms and go from 80 to -80,
		// so the turn rate is the same both ways.
		run(25);
		assertEquals(80, main.player.getRotation(), 0.01);
		keys.clear();
		keys.add(Input.KEY_LEFT);
		run(50);
		assertEquals(-80, main.player.getRotation(), 0.01);
	}

	@Test
	void thrustMovesTheShipUpAndLeavesSmokeAndFlame() throws SlickException {
		startLevel();
		keys.add(Input.KEY_UP);
		run(10);
		assertTrue(playerPos().y < 55);
		assertEquals(56, playerPos().x, 0.01);
		// smoke comes on one frame in twenty
		run(290);
		assertTrue(particles(ParticleType.smoke));
		assertTrue(particles(ParticleType.thrust));
	}

	@Test
	void reverseMovesTheShipBackwards() throws SlickException {
		startLevel();
		keys.add(Input.KEY_S);
		run(10);
		assertTrue(playerPos().y > 57);
	}

	@Test
	void wallsPushBackAndOnlyHazardsHurt() throws SlickException {
		startLevel();
		main.player.setPosition(new Vector2f(56, 20));	// below the top wall
		run(1);
		assertTrue(playerPos().y > 20);
		assertEquals(100, hp());
		main.player.setPosition(new Vector2f(112, 218));	// above the hazard strip
		run(1);
		assertTrue(playerPos().y < 218);
		assertTrue(hp() < 96);
	}

	@Test
	void bulletsFlyAndVanishOnWallsWithSmoke() throws SlickException {
		startLevel();
		run(20);	// the gun is ready 300 ms after the start
		keys.add(Input.KEY_Z);
		run(1);
		assertEquals(1, count("bullet"));
		Entity bullet = main.gameEntities.get(main.gameEntities.size()-1);
		float y = bullet.getPosition().y;
		run(3);
		// The bullet moves 9.6 in 3 frames (48 ms), which is 200 units a second upward.
		assertEquals(y - 9.6f, bullet.getPosition().y, 0.01);
		// more shots: a hit makes smoke 99 times in 100
		run(60);
		keys.clear();
		run(20);
		assertEquals(0, count("bullet"));
		assertTrue(particles(ParticleType.smoke));
	}

	@Test
	void eachMonsterFiresWithinItsRangeAtItsRate() throws SlickException {
		// 400 frames are 6.4 s, which gives 2 shots at one every 3 s. Monster2's 200 frames are
		// 3.2 s, and Monster3's 70 frames are 1.12 s. Each of them also fires 2 shots at its own
		// rate.
		List<Entity> shots = shots(MonsterTypes.Monster1, 50, 400);	// every 3 s
		assertEquals(2, shots.size());
		assertFalse(aimed(shots.get(0)));
		// The distances 110, 316 and -310 fall outside each monster's range, so no shot is fired.
		assertEquals(0, shots(MonsterTypes.Monster1, 110, 400).size());
		shots = shots(MonsterTypes.Monster2, 200, 200);	// every 1.5 s
		assertEquals(2, shots.size());
		assertTrue(aimed(shots.get(0)) && aimed(shots.get(1)));
		assertEquals(0, shots(MonsterTypes.Monster2, 316, 200).size());
		shots = shots(MonsterTypes.Monster3, 50, 70);	// every 0.5 s
		assertEquals(2, shots.size());
		assertFalse(aimed(shots.get(0)));
		assertEquals(0, shots(MonsterTypes.Monster3, -310, 70).size());
	}

	@Test
	void monsterShotsCostTheShip20HpAndNeverHurtMonsters() throws SlickException {
		shots(MonsterTypes.Monster1, 30, 230);
		assertEquals(0, count("monsterbullet"));
		// The expected value is one 20 HP hit, with the regeneration gained since then still
		// inside the 0.5 tolerance.
		assertEquals(80.5, hp(), 0.5);
		Entity monster = first("monster");
		((CmpMonsterController) monster.getComponent("Monster controller")).fireWeapon(monster.getPosition().x, monster.getPosition().y, 0, 0, gc, game, 16);
		run(5);
		assertEquals(1, count("monsterbullet"));
		assertEquals(100, ((CmpMonsterDamageTaker) monster.getComponent("Monster damage taker")).hp);
	}

	@Test
	void threeShotsKillAMonster() throws SlickException {
		startLevel();
		Entity monster = monster(MonsterTypes.Monster1);
		main.player.setPosition(new Vector2f(monster.getPosition().x, monster.getPosition().y + 60));
		keys.add(Input.KEY_Z);
		run(40);
		// After 40 frames of holding fire, the monster has taken 35 damage. The next 40 frames
		// remove it and leave monsterDie particles.
		assertEquals(65, ((CmpMonsterDamageTaker) monster.getComponent("Monster damage taker")).hp);
		run(40);
		assertFalse(main.gameEntities.contains(monster));
		assertTrue(particles(ParticleType.monsterDie));
	}

	@Test
	void theSawbladeSpinsAndDrainsHp() throws SlickException {
		startLevel();
		Entity saw = first("sawblade");
		main.player.setPosition(new Vector2f(saw.getPosition().x - 14, saw.getPosition().y - 14));	// inside only when centred
		run(10);
		// 10 frames are 160 ms, and the blade turns 32 in that time, which is 200 a second.
		assertEquals(32, saw.getRotation(), 0.01);
		assertEquals(90.3, hp(), 0.05);	// 1 an update, less 2 a second of regeneration
	}

	@Test
	void aHintShowsOnlyNearALog() throws SlickException {
		startLevel();
		main.player.setPosition(first("log").getPosition().copy());
		run(99);	// a log waits 100 updates
		assertEquals(List.of(), main.hints);
		run(1);
		assertEquals(List.of("Press Space to read Log"), main.hints);
		// Hints are cleared at the start of each update, so leaving the log empties them on the
		// next frame.
		main.player.setPosition(new Vector2f(56, 56));
		run(1);
		assertEquals(List.of(), main.hints);
	}

	@Test
	void spaceOpensALogAndClosesItOnceTheDelayRunsOut() throws SlickException {
		startLevel();
		Entity saw = first("sawblade");
		main.player.setPosition(first("log").getPosition().copy());
		run(100);
		keys.add(Input.KEY_SPACE);
		run(1);
		assertEquals(MainGameSubStates.displaylog, main.gameSubState);
		// The log shows the text property of the map's object 1.
		assertEquals(game.map.getObjectProperty(0, 1, "text", null), main.textMessage);
		float rotation = saw.getRotation();
		run(18);	// 288 of 300 ms
		assertEquals(MainGameSubStates.displaylog, main.gameSubState);
		// The blade does not turn while the log is open, because entity updates stop in
		// displaylog.
		assertEquals(rotation, saw.getRotation());
		run(1);
		// keyDelay is 300 - 18 × 16 = 12 and still blocks Space. On the 19th frame it drops to -4,
		// so the held Space closes the log.
		assertEquals(MainGameSubStates.gamerunning, main.gameSubState);
		run(5);	// the log waits again before it reopens
		assertEquals(MainGameSubStates.gamerunning, main.gameSubState);
	}

	@Test
	void aDestroyedShipWaitsForSpaceAndRestartsWithFullHp() throws SlickException {
		startLevel();
		Entity saw = first("sawblade");
		main.player.setPosition(new Vector2f(100, 56));
		((CmpPlayerDamageTaker) main.player.getComponent("Player damage taker")).hp = -1;
		// A negative hp moves the game to playerdead within one frame.
		run(1);
		assertEquals(MainGameSubStates.playerdead, main.gameSubState);
		float rotation = saw.getRotation();
		Vector2f spark = game.particleManager.particles[0].pos.copy();
		run(10);
		assertEquals(rotation, saw.getRotation());
		// Particles keep moving while the ship is dead, since they are only paused in displaylog.
		assertNotEquals(spark, game.particleManager.particles[0].pos);
		keys.add(Input.KEY_SPACE);
		run(1);
		assertEquals(MainGameSubStates.entering, main.gameSubState);
		keys.clear();
		// Space gives entering, and the next update rebuilds the level, resetting the ship's
		// position and both hp values.
		run(1);
		assertEquals(MainGameSubStates.gamerunning, main.gameSubState);
		assertEquals(new Vector2f(56, 56), playerPos());
		assertEquals(100, main.playerHp);
		assertEquals(100, hp());
	}

	@Test
	void theShownHpClimbsAsItRegenerates() throws SlickException {
		startLevel();
		((CmpPlayerDamageTaker) main.player.getComponent("Player damage taker")).hp = 50;
		run(1);
		assertEquals(50, main.playerHp);
		run(50);
		// 50 frames are 800 ms, and hp rises by 1.6 in that time, which is 2 HP a second.
		assertEquals(51.6, main.playerHp, 0.01);
	}

	@Test
	void escapeQuits() {
		// The replacement manager turns System.exit into a SecurityException that carries the exit
		// status. Its empty checkPermission allows every other action, and the finally block
		// removes it again.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
			public void checkPermission(Permission perm) {
			}
		});
		try {
			SecurityException exit = assertThrows(SecurityException.class, () -> game.keyPressed(Input.KEY_ESCAPE, ' '));
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
