package app.chain;

public final class FixedForwardingNode extends Z2.n_2 implements Z2.f_2 {
    public final Z2.n_2 inner;

    /**
     * The inner node is set once here and never reassigned.
     */
    public FixedForwardingNode(Z2.t_2 inner) {
        this.inner = inner;
    }

    @Override
    public final Z2.t_2 d() {
        return this.inner.d();
    }
}
