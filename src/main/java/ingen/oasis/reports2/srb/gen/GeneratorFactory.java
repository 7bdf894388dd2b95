/*
 * Supplies generator configurations through a lazily created shared instance. getConfigurations
 * parses the Generators.xml resource, located relative to this class's package, and builds a
 * GeneratorConfiguration from each top-level child named Generator, in document order; other
 * children are skipped.
 */
package ingen.oasis.reports2.srb.gen;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class GeneratorFactory
{
   static GeneratorFactory fact = null;
   
   public GeneratorFactory()
   {
   }

   /**
    * An instance method that replaces the static shared instance, so later getInstance calls
    * return the given factory.
    */
   public void setFactory(GeneratorFactory fact)
   {
      GeneratorFactory.fact = fact;
   }

   public static GeneratorFactory getInstance()
   {
      if (fact == null)
      {
         fact = new GeneratorFactory();
      }
      return fact;
   }

   public ArrayList<GeneratorConfiguration> getConfigurations() throws Exception
   {
      ArrayList<GeneratorConfiguration> al = new ArrayList<GeneratorConfiguration>();

      //Read in the configuration ----------------------------------------------------------------------------
      InputStream is = getClass().getResourceAsStream("Generators.xml");
      // InputStreamReader here decodes the resource with the platform default charset.
      IXMLNode nRoot = DocReader.getInstance().parse(new InputStreamReader(is), false);
      
      if (nRoot.getChildren() != null)
      {
         for (IXMLNode nodeP : nRoot.getChildren())
         {
            if ((nodeP != null) && (nodeP.getNodeName() != null))
            {
               if (nodeP.getNodeName().equals("Generator"))
               {
                  al.add(new GeneratorConfiguration(nodeP));
               }
            }
         }
      }
      return al;
   }
}
