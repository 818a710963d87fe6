/*
 * Wraps one object that each interface uses in a different way. As an observer, the object is an
 * AdUnit, and each changed Subscriber is attached to it. As a factory, it is a reflective
 * Constructor called with no arguments. As a success listener, it is passed to B1.a together with
 * the result. Only the entry point that matches the stored type works; the others fail with
 * ClassCastException.
 */
package lormetix.bridge;

import androidx.compose.material.y0_2;

import com.lormetix.adn.api.model.Subscriber;
import com.lormetix.adn.common.Observable;
import com.lormetix.adn.core.AdUnit;
import com.lormetix.adn.core.Subscriptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.inmobi.media.B1;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import factories.Factory;

import reflection.Reflection;

public final class ConstructorInvoker implements Observable.Observer, Factory, OnSuccessListener {

    public final Object value;

    public ConstructorInvoker(Object obj) {
        this.value = obj;
    }

    @Override
    public void onChanged(Object obj) {
        Subscriptions.attach((AdUnit) this.value, (Subscriber) obj);
    }

    @Override
    public Object create() {
        Constructor constructor = (Constructor) this.value;
        try {
            // Passing null as the argument array is accepted by reflection as no arguments for a
            // no-parameter constructor.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            StringBuilder sb = new StringBuilder("Failed to invoke constructor '");
            sb.append(Reflection.constructorToString(constructor));
            sb.append("' with no args");
            // The instantiation failure is kept as the cause, and the message names the
            // constructor.
            throw new RuntimeException(sb.toString(), e);
        } catch (InvocationTargetException e2) {
            StringBuilder sb2 = new StringBuilder("Failed to invoke constructor '");
            sb2.append(Reflection.constructorToString(constructor));
            sb2.append("' with no args");
            // The cause of InvocationTargetException is what the constructor itself threw, so that
            // exception becomes the cause.
            throw new RuntimeException(sb2.toString(), e2.getCause());
        } catch (IllegalAccessException e3) {
            Reflection.Accessor accessor = Reflection.accessor;
            // An access failure gets a fixed message that does not name the constructor.
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        B1.a((y0_2) this.value, obj);
    }
}
