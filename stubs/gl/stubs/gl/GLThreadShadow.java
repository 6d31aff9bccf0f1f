/* Stand-in for the device's GL thread: under Robolectric GLSurfaceView calls no renderer. */
package stubs.gl;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * On resume a thread of its own gives the renderer a new surface, with a GL that takes every call
 * and hands out texture names, and then draws frames until the view pauses.
 */
@Implements(GLSurfaceView.class)
public class GLThreadShadow extends ShadowGLSurfaceView {
	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private volatile Thread thread;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Override
	@Implementation
	protected void onResume() {
		thread = new Thread(new Runnable() {
			public void run() {
				GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
						new GLStub());
				// Passes a null EGLConfig where the platform passes the chosen one.
				renderer.onSurfaceCreated(gl, null);
				renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
				// Draws every 16 ms whatever the render mode, unlike the platform.
				while (thread == Thread.currentThread()) {
					renderer.onDrawFrame(gl);
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "GLThread");
		thread.start();
	}

	@Override
	@Implementation
	protected void onPause() {
		Thread running = thread;
		thread = null;
		try {
			running.join();
		} catch (InterruptedException e) {
		}
	}
}
