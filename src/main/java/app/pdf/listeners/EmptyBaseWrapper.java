package app.pdf.listeners;

import n0.t_2;

/**
 * Declares nothing of its own; it only subclasses t_2.
 */
public final class EmptyBaseWrapper extends t_2 {}
