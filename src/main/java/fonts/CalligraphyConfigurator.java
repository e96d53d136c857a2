package fonts;

import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * ViewPump's set-up under the names the screens call: builder(), addInterceptor, build() and init.
 */
public class CalligraphyConfigurator {

	public static Builder builder() {
		return new Builder();
	}

	public static void init(ViewPump viewPump) {
		ViewPump.init(viewPump);
	}

	public static class Builder {

		private final ViewPump.Builder builder = ViewPump.builder();

		public Builder addInterceptor(Interceptor interceptor) {
			builder.addInterceptor(interceptor);
			return this;
		}

		public ViewPump build() {
			return builder.build();
		}

	}

}
