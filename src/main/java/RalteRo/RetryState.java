/*
 * Package-visible holder of a start time, last time and attempt count, with no logic.
 */
package RalteRo;

class RetryState
{
	long startMillis = 0;
	long lastMillis = 0;
	int  attempts;
}
