/*
 * Supplies DirectEntitlementParser instances to Dagger: get() builds one with the no-argument
 * constructor and then passes it to the BaseXmlParser members binding, which injects whatever
 * members that superclass declares. attach() must run before get() or injectMembers(), because it
 * is the only place that sets supertype.
 */
package ee.dratera.digi.android.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import ee.dratera.digi.android.utils.BaseXmlParser;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
  private Binding<BaseXmlParser> supertype;

  public DirectEntitlementParser$$InjectAdapter() {
    // The key without the members/ prefix names the provided instance and the key with it names
    // member injection; true marks the binding as a singleton.
    super("ee.dratera.digi.android.entitlement.DirectEntitlementParser", "members/ee.dratera.digi.android.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/ee.dratera.digi.android.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public DirectEntitlementParser get() {
    DirectEntitlementParser result = new DirectEntitlementParser();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DirectEntitlementParser object) {
    supertype.injectMembers(object);
  }

}
