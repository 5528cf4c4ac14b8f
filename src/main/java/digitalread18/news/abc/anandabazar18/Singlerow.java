/*
 * Holds a title, an image string and an int index from its constructor.
 */
package digitalread18.news.abc.anandabazar18;

class Singlerow
{
    String title,img;
    int index;
    Singlerow(String tit, String url, int vies)
    {
        title = tit;
        img = url;
        index=vies;
    }

}
