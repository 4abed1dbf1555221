/*
 * Builds the reflective type a parser needs to read a wrapped payload.
 */
package me.lanvitia.lib.network;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Utils {

	/**
	 * Turns {@code Observable<X>} into {@code Observable<Wrapper<X>>}.
	 */
	public static Type buildWrapperType(Type returnType, Class wrapper) {
		// Expects a parameterized return type and reads its first argument. For example,
		// Observable<User> with DefaultResponseWrapper gives
		// Observable<DefaultResponseWrapper<User>>.
		ParameterizedType observable = (ParameterizedType) returnType;
		Type payload = observable.getActualTypeArguments()[0];
		Type wrapped = TypeToken.getParameterized(wrapper, payload).getType();
		return TypeToken.getParameterized(observable.getRawType(), wrapped).getType();
	}
}
