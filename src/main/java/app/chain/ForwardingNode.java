package app.chain;

public final class ForwardingNode extends Z2.n_2 implements Z2.f_2 {
    public Z2.n_2 inner;

    /**
     * All work goes to inner, so inner must be set before d() is called.
     */
    @Override
    public final Z2.t_2 d() {
        return this.inner.d();
    }
}
