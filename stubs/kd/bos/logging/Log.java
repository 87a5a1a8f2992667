// Stand-in for the platform's log; the service calls none of its members.
package kd.bos.logging;

public interface Log {
}
