// Stand-in for the Play-services object wrapper.
package unnamed;

/**
 * Only holds the object, unlike Play services, whose wrapper is a Binder.
 */
public class RemoteObjectWrapper implements RemoteObject {
    private final Object object;

    private RemoteObjectWrapper(Object object) {
        this.object = object;
    }

    public static RemoteObject wrap(Object object) {
        return new RemoteObjectWrapper(object);
    }
}
