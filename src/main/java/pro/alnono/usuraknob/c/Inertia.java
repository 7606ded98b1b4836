package pro.alnono.usuraknob.c;

/**
 * How the knob keeps turning after a gesture.
 */
public abstract class Inertia {
}
