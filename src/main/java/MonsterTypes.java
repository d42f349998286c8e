/**
 * Monster kinds that select firing range, fire rate and sprite row.
 */
enum MonsterTypes
{
	Monster1,
	Monster2,
	Monster3
}
