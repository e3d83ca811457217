/*
 * Obtains a service of the requested class from ServiceFactory using the application context.
 */
package unnamed;

import com.selbeza.global.BaseAppLike;

public class ServiceLocator {

	public <T> T getService(Class<T> cls) {
		return ServiceFactory.create(BaseAppLike.getContext(), cls);
	}

}
