package app.chain;

import Z2.c0_2;

/**
 * Pairs a head with a second node and produces them as a two-element sequence.
 */
public final class ChainPair extends Z2.n_2 {
    public ChainHead head;
    public Z2.r_2 second;

    @Override
    public final Z2.t_2 d() {
        Z2.h_2 elements = new Z2.h_2(2);
        elements.a(this.head);
        elements.a(this.second);
        c0_2 sequence = new c0_2(elements);
        sequence.c = -1;
        return sequence;
    }
}
