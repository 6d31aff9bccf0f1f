/* Stand-in for the device's GL: it takes every call and hands out texture names. */
package stubs.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GLStub implements InvocationHandler {
	public int textures;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		// Only glGenTextures acts; other calls return zero, false or null.
		if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[(Integer) args[2] + i] = ++textures;
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		if (type.isPrimitive() && type != void.class)
			return 0;
		return null;
	}
}
