package e1;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public interface a_2 {
    void a(b_2 callback);

    EngineOptions c();

    void d(a_3 callback);

    /**
     * f takes a scene and a c_2 callback; b_2 callbacks receive a scene.
     */
    void f(Scene scene, c_2 callback);

    interface b_2 {
        void a(Scene scene);
    }

    interface a_3 {
        void a();
    }

    interface c_2 {
        void a();
    }
}
