package ee.dratera.digi.android.utils;

/**
 * An identity token: a holder may modify what was given this very key.
 */
public class ModificationKey
{
}
