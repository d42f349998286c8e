import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.security.Permission;
import java.util.HashSet;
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
		when(input.isKeyDown(anyInt())).thenAnswer(a -> keys.contains(a.getArgument(0)));
		when(input.isKeyPressed(anyInt())).thenAnswer(a -> keys.contains(a.getArgument(0)));
		gc = mock(GameContainer.class);
		when(gc.getInput()).thenReturn(input);
		when(gc.getWidth()).thenReturn(800);
		when(gc.getHeight()).thenReturn(600);
		game.init(gc);
		main = (GState_MainGame) game.getState(1);
	}

	void run(int frames) throws SlickException {
		for (int i=0; i<frames; i++)
			game.update(gc, 16);
	}

	void startLevel() throws SlickException {
		game.enterState(1);
		run(2);
	}

	Vector2f playerPos() {
		return main.player.getPosition();
	}

	float hp() {
		return ((CmpPlayerDamageTaker) main.player.getComponent("Player damage taker")).hp;
	}

	long count(String id) {
		return main.gameEntities.stream().filter(e -> e.id.equals(id)).count();
	}

	boolean particles(ParticleType type) {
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
		assertEquals(new Vector2f(56, 56), playerPos());
		// the scroll keeps the ship in the middle of the 800x600 screen
		assertEquals(new Vector2f(400, 300), game.ToScreenPos(playerPos()));
	}

	@Test
	void theShipTurnsBothWays() throws SlickException {
		startLevel();
		keys.add(Input.KEY_D);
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
		assertEquals(y - 9.6f, bullet.getPosition().y, 0.01);
		// more shots: a hit makes smoke 99 times in 100
		run(60);
		keys.clear();
		run(20);
		assertEquals(0, count("bullet"));
		assertTrue(particles(ParticleType.smoke));
	}

	@Test
	void escapeQuits() {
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
