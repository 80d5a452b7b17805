/*
 * Keeps the scene's things, updating and drawing them in the order they were added.
 */
package valrarix._engine20;

import java.util.ArrayList;

public class ThingManager
{
    final ArrayList<Thing> things = new ArrayList<>();

    public void add(Thing thing)
    {
        things.add(thing);
    }

    public void update(float timeDelta)
    {
        // The index loop reads size on each pass, so things added while it runs are updated in the
        // same pass.
        for (int i = 0; i < things.size(); ++i)
        {
            things.get(i).update(timeDelta);
        }
        things.removeIf(thing -> thing.deleted);
    }

    public void render(RenderManager rm)
    {
        for (Thing thing : things)
        {
            thing.render(rm);
        }
    }

    public int countByTargetname(String name)
    {
        int count = 0;
        for (Thing thing : things)
        {
            // name must not be null, and things with no targetName never match.
            if (name.equals(thing.targetName))
            {
                ++count;
            }
        }
        return count;
    }
}
