package e1;

import y.d_2;

public interface a_2 {
    void a(b_2 callback);

    s.b_2 c();

    void d(a_3 callback);

    /**
     * f takes a scene and a c_2 callback; b_2 callbacks receive a scene.
     */
    void f(d_2 scene, c_2 callback);

    interface b_2 {
        void a(d_2 scene);
    }

    interface a_3 {
        void a();
    }

    interface c_2 {
        void a();
    }
}
