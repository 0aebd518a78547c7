package app.chain;

import Z2.c0_2;

public final class OptionalChainNode extends Z2.n_2 {
    public Z2.r_2 head;
    public Z2.k_2 middle;
    public ChainTail tail;

    @Override
    public final Z2.t_2 d() {
        Z2.h_2 elements = new Z2.h_2(3);
        elements.a(this.head);
        Z2.k_2 middle = this.middle;
        if (middle != null) {
            elements.a(middle);
        }
        ChainTail tail = this.tail;
        if (tail != null) {
            elements.a(tail);
        }
        c0_2 sequence = new c0_2(elements);
        sequence.c = -1;
        return sequence;
    }
}
