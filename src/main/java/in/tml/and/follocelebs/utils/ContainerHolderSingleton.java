package in.tml.and.follocelebs.utils;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container holder that the application loads at start.
 */
public class ContainerHolderSingleton {
	private static ContainerHolder containerHolder;

	private ContainerHolderSingleton() {
	}

	public static void setContainerHolder(ContainerHolder c) {
		containerHolder = c;
	}
}
