package pro.alnono.usuraknob.inertia;

/**
 * Default inertia implementation.
 */
public final class DefaultInertia extends Inertia {
}
