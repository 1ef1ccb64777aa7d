/*
 * Holds one process-wide Filament EntityManager, created when the class first loads.
 */
package unnamed;

import com.google.android.filament.EntityManager;

public final class EntityManagerHolder {
    public static final EntityManager entityManager = new EntityManager();

    private EntityManagerHolder() {
    }
}
