package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends RemoteProxy {

	public RemoteBinderProxy(IBinder element, String descriptor, byte component) {
		super(element, descriptor, component);
	}
}
