package pro.alnono.usuraknob.c;

/**
 * Default inertia implementation.
 */
public final class DefaultInertia extends Inertia {
}
