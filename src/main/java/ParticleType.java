/**
 * Kinds of particles passed to the particle manager when spawning.
 */
enum ParticleType
{
	smoke,
	fire,
	thrust,
	monsterHit,
	monsterDie
}
