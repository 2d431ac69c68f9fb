/* Stand-in for kotlin's Continuation in compiled suspend code; here nothing suspends, so it has no members. */
package continuation;

public interface Resumable {}
