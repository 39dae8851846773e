/*
 * Runnable that sets the view's current layout parameters back on the view, which asks for a fresh
 * layout pass.
 */
package ObteLor.Media;

class HTSurfaceView$1 implements Runnable {
        final HTSurfaceView this$0;

		HTSurfaceView$1(HTSurfaceView view) {
			this.this$0 = view;
		}

		public void run() {
			this.this$0.setLayoutParams(this.this$0.getLayoutParams());
		}
    }
