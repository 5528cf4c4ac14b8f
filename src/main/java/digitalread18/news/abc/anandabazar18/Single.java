package digitalread18.news.abc.anandabazar18;

/**
 * Holds a title, a description and an image string for one list row.
 */
class Single
{
    String title,description,img;
    Single(String tit, String desc, String url)
    {
        title = tit;
        description = desc;
        img = url;
    }
}
