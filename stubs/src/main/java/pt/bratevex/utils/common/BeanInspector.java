// Stand-in for the framework class pt.bratevex.utils.common.BeanInspector that this project calls; plain, called members only.
package pt.bratevex.utils.common;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanInspector {

	/**
	 * The value at a dotted property path of the bean (for example "id.codeAluno"), as text; null when the value is
	 * null. A path that does not exist throws.
	 */
	public static String getValueAsString(Object bean, String propertyPath) throws ReflectiveOperationException {
		Object value = PropertyUtils.getNestedProperty(bean, propertyPath);
		return value == null ? null : value.toString();
	}
}
