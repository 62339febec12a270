// Stand-in for the Play-services remote creator failure.
package unnamed;

public class RemoteCreatorException extends Exception {
}
