// Stand-in for the Play-services wrapped object passed to remote creators.
package unnamed;

public interface RemoteObject {
}
