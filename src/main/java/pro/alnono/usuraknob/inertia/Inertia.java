package pro.alnono.usuraknob.inertia;

/**
 * How the knob keeps turning after a gesture.
 */
public abstract class Inertia {
}
